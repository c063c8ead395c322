// Stand-in for the maker's component library: empty, as nothing here uses constants.
package com.dalvelia.component.constant.listener;

import com.dalvelia.component.scope.ApplicationScopeEvent;
import com.dalvelia.component.scope.ApplicationScopeListener;

public class ConstantApplicationScopeListener implements ApplicationScopeListener {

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
