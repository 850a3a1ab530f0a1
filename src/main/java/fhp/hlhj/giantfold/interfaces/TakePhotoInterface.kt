/*
 * Declares two hooks that take no arguments, takePhoto and pickPhoto, and no result callback.
 */
package fhp.hlhj.giantfold.interfaces

/**
 * 图片监听
 */

interface TakePhotoInterface {
    fun takePhoto()
    fun pickPhoto()
}
