/*
 * Declares an empty class whose instances carry no data, only their type.
 */
package fhp.hlhj.giantfold.event;

public class JsEvent {
}
