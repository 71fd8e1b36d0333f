package com.melvevia.firstchoicemultirecharge.DMR.dto;

/**
 * The TABLE part of a DMR answer; no screen reads any of its fields.
 */
public class TABLE {
}
