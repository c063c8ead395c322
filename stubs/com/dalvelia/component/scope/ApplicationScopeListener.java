// Stand-in for the maker's application scope component: told when the scope
// starts, when its context has started, and when it shuts down.
package com.dalvelia.component.scope;

public interface ApplicationScopeListener {

	void startup(ApplicationScopeEvent event);

	void contextStartup(ApplicationScopeEvent event);

	void shutdown(ApplicationScopeEvent event);

}
