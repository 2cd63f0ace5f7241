/*
 * Two priorities; OptionsBundle.put records OPTIONAL unless a priority is given.
 */
package cameracore;

/** How strongly an option's value is to be kept. */
public enum OptionPriority {
    OPTIONAL,
    HIGH_PRIORITY_REQUIRED
}
