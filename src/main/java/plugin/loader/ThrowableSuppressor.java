package plugin.loader;

/**
 * Attaches a suppressed exception to another one through reflection.
 */
public final class ThrowableSuppressor {

    /**
     * Uses reflection because addSuppressed is absent before API 19. A null argument or a missing
     * method is silently ignored.
     */
    public static void addSuppressedSafely(Throwable original, Throwable suppressed) {
        try {
            Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class)
                    .invoke(original, suppressed);
        } catch (Exception ignored) {
            // Any failure here is ignored.
        }
    }
}
