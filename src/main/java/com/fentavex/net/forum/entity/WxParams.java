/*
 * Empty Serializable class that carries no state and defines no members.
 */
package com.fentavex.net.forum.entity;

import java.io.Serializable;

public class WxParams implements Serializable {
}
