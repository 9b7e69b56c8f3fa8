// Stand-in for the push service SDK's SaveCallback: told on the main thread when a save is done.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
