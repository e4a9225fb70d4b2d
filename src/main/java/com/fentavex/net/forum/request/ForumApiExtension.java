/*
 * Generic subclass of BaseApi that adds no members and inherits all of its request behaviour.
 */
package com.fentavex.net.forum.request;

import com.fentavex.net.forum.base.BaseApi;

public class ForumApiExtension<T> extends BaseApi<T> {

}
