package com.fentavex.net.forum.easemob.domain;

public class RobotUser {
}
