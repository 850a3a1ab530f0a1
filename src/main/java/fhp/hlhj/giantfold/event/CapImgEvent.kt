/*
 * Carries a single mutable path string for an image capture event.
 */
package fhp.hlhj.giantfold.event

class CapImgEvent(var path: String)
