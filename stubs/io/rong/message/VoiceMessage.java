// Stand-in for Rong IM's voice message type (io.rong.message.VoiceMessage); ChatActivity only
// reads its type tag.
package io.rong.message;

import io.rong.imlib.MessageTag;

/**
 * Empty, unlike Rong IM's, which carries audio and duration.
 */
@MessageTag("RC:VcMsg")
public class VoiceMessage {
}
