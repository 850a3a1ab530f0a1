/*
 * Declares an empty class with no members, constructor or behavior.
 */
package fhp.hlhj.giantfold.presenter

class AnnualizedPresenter
