package com.fentavex.net.forum.easemob.domain;

/**
 * A chat robot account, keyed by its user name in the robot map.
 */
public class RobotUser {
}
