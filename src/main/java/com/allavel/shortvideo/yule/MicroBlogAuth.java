/*
 * Abstract account contract: log in with a name and id, report the login state, and post a status
 * update.
 */
package com.allavel.shortvideo.yule;

import weibo4j.Status;
import weibo4j.User;

public abstract class MicroBlogAuth {
    public abstract User login(String name , String id);

    public abstract boolean isLogin();
    
    public abstract Status update(String content);
}
