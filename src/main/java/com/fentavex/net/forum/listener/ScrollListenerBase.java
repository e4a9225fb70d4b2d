/*
 * Abstract fragment that is itself a scroll callback and also holds another one in listener.
 */
package com.fentavex.net.forum.listener;

import com.fentavex.net.forum.base.BaseFragment;

public abstract class ScrollListenerBase extends BaseFragment implements OnScrollListener {

    protected OnScrollListener listener;
}
