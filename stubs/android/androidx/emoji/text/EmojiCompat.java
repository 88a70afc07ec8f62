/*
 * Stand-in for androidx.emoji:emoji (not served by the registry here): the platform's own emoji
 * font draws the text, so process hands the text back unchanged. Only the members the app calls.
 */
package androidx.emoji.text;

public class EmojiCompat {
    private static EmojiCompat instance;

    public abstract static class Config {
    }

    public static EmojiCompat init(Config config) {
        instance = new EmojiCompat();
        return instance;
    }

    public static EmojiCompat get() {
        if (instance == null) throw new IllegalStateException("EmojiCompat is not initialized.");
        return instance;
    }

    public CharSequence process(CharSequence text) {
        return text;
    }
}
