// Stand-in for the shouzhong Scanner (camera scanner of codes and ID cards), not served: Result, what a scan read.
package com.shouzhong.scanner;

public class Result {
    public String data;
}
