/*
 * Stand-in for the RongCloud IM SDK, which no registry serves. The IM service can't be had here:
 * the stand-in keeps its state in memory and lets the code run.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * 图文消息
 */
public class RichContentMessage extends MessageContent {
}
