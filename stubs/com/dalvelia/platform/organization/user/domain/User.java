// Stand-in for the maker's platform: a signed-in user; this console has no sign-in.
package com.dalvelia.platform.organization.user.domain;

import com.dalvelia.platform.organization.organ.domain.Organ;

public class User {

	private Organ organ;

	public Organ getOrgan() {
		return organ;
	}

}
