package fhp.hlhj.giantfold.event;

/**
 * <p>刷新信息的事件</p>
 */

public class RefreshInfoEvnet {
}
