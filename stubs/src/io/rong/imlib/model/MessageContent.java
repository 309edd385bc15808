// Stand-in for RongCloud IM's MessageContent (io.rong.imlib), which no registry serves: base of message bodies.
package io.rong.imlib.model;

public abstract class MessageContent {
}
