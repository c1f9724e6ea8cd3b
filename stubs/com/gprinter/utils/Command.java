// Stand-in for the GPrinter SDK (vendor printer SDK), not served: Command, the command language a printer speaks.
package com.gprinter.utils;

public enum Command {
    ESC, TSC, CPCL
}
