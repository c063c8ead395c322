// Stand-in for the maker's module deployment component: empty, as nothing here
// deploys modules.
package com.dalvelia.component.deploymodule;

public class ModuleDeployListener {
}
