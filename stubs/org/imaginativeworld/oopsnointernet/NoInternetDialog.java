// Stand-in for oopsnointernet (not served): the no-connection dialog, held by the splash as a field only.
package org.imaginativeworld.oopsnointernet;

public class NoInternetDialog {
}
