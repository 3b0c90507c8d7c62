package in.tml.and.follokareena;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
