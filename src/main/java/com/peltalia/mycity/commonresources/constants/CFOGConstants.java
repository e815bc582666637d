package com.peltalia.mycity.commonresources.constants;

/**
 * Values of the CFOG (farm / pond monitoring) login: the CFOG account of a citizen is
 * "&lt;phone&gt;@" + cFOGSuffix.
 */
public class CFOGConstants {

    public String cFOGSuffix = "cfog.example";
}
