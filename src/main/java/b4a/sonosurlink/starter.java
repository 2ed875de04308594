package b4a.sonosurlink;

/**
 * The starter module; the app declares it and gives it nothing to do.
 */
public class starter {
}
