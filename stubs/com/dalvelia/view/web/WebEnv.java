// Stand-in for the maker's view library: what a wizard step's view may read of its
// environment; the steps here read nothing of it.
package com.dalvelia.view.web;

public class WebEnv {
}
