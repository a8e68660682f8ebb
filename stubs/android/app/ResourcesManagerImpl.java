/*
 * Stand-in for android.app.ResourcesManagerImpl, a class of the phone maker's system framework
 * (not in this tree, served by no registry) that the plugin client puts in place of the process's
 * ResourcesManager. It keeps the manager it replaces.
 */
package android.app;

public class ResourcesManagerImpl extends ResourcesManager {

    private final ResourcesManager base;

    public ResourcesManagerImpl(ResourcesManager base) {
        this.base = base;
    }

    public ResourcesManager getBase() {
        return base;
    }
}
