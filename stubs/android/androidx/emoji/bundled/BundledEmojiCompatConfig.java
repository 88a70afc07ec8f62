/* Stand-in for androidx.emoji:emoji-bundled's config (see androidx.emoji.text.EmojiCompat in stubs/android). */
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(Context context) {
    }
}
