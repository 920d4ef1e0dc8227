// Stand-in for the RongCloud IM SDK: base of the message bodies.
package io.rong.imlib.model;

public abstract class MessageContent {
}
