package fhp.hlhj.giantfold.event

/**
 * 刷新登录后的信息
 */
class RefreshLoginEvent
