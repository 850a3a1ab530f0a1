package fhp.hlhj.giantfold.event;

/**
 * <p>重新设置界面的事件</p>
 */

public class RecreateEvent {
}
