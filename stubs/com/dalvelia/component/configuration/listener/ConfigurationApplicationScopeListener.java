// Stand-in for the maker's component library: empty, as ConfigurationPool loads on first use.
package com.dalvelia.component.configuration.listener;

import com.dalvelia.component.scope.ApplicationScopeEvent;
import com.dalvelia.component.scope.ApplicationScopeListener;

public class ConfigurationApplicationScopeListener implements ApplicationScopeListener {

	@Override
	public void startup(ApplicationScopeEvent event) {
	}

	@Override
	public void contextStartup(ApplicationScopeEvent event) {
	}

	@Override
	public void shutdown(ApplicationScopeEvent event) {
	}

}
