// Stand-in for the Mob SMS SDK (cn.smssdk): the callback SMSSDK reports its results to.
package cn.smssdk;

public abstract class EventHandler {
    public abstract void afterEvent(int event, int result, Object data);
}
