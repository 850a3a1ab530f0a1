// Stand-in for JD Kepler's LoginListener (the answer to a JD sign-in)
package com.kepler.jd.Listener;

public abstract class LoginListener<T> {
    public abstract void authSuccess(T token);

    public abstract void authFailed(int errorCode);
}
