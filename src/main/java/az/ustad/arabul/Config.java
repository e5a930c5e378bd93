package az.ustad.arabul;

public class Config {

    // Hints a new player starts with (the "hintsLeft" setting).
    public static final int defaultHintCount = 5;
}
