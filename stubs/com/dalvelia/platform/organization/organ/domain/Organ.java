// Stand-in for the maker's platform (not served by any registry): an organisation; nothing here reads one.
package com.dalvelia.platform.organization.organ.domain;

public class Organ {
}
