// Stand-in for Rong IM's text message type (io.rong.message.TextMessage); ChatActivity only
// reads its type tag.
package io.rong.message;

import io.rong.imlib.MessageTag;

/**
 * Empty, unlike Rong IM's, which carries the text.
 */
@MessageTag("RC:TxtMsg")
public class TextMessage {
}
