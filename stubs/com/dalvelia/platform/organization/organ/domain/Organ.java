// Stand-in for the maker's platform: an organisation; nothing here reads one.
package com.dalvelia.platform.organization.organ.domain;

public class Organ {
}
