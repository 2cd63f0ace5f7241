/*
 * Holds one PigeonRegistrar, through which the web view client callbacks reach the instance
 * manager, the binary messenger and the codec. The constructor checks the registrar for null
 * before storing it.
 */
package pigeon;

import checks.Args;

public final class RegistrarHolder {
    public final PigeonRegistrar registrar;

    // Every variant stores the same registrar.
    public RegistrarHolder(PigeonRegistrar pigeonRegistrar, int variant) {
        // The variant is not stored, so holders built with different variants cannot be told apart
        // afterwards.
        switch (variant) {
            case 1:
                Args.notNull(pigeonRegistrar, "pigeonRegistrar");
                this.registrar = pigeonRegistrar;
                break;
            case 2:
                Args.notNull(pigeonRegistrar, "pigeonRegistrar");
                this.registrar = pigeonRegistrar;
                break;
            case 3:
                Args.notNull(pigeonRegistrar, "pigeonRegistrar");
                this.registrar = pigeonRegistrar;
                break;
            case 4:
                Args.notNull(pigeonRegistrar, "pigeonRegistrar");
                this.registrar = pigeonRegistrar;
                break;
            default:
                Args.notNull(pigeonRegistrar, "pigeonRegistrar");
                this.registrar = pigeonRegistrar;
                break;
        }
    }
}
