package ai.grazie.rules;

/** An example text and its correction; {@code <b>…</b>} marks the spot. */
public record Example(String text, String correction) {
}
