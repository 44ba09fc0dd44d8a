// Stand-in for org.imaginativeworld.oopsnointernet (not served): the code only declares a field of this type.
package org.imaginativeworld.oopsnointernet;

public class NoInternetDialog {
}
