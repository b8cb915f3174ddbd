package com.welvovio.model;

/** An option of an operator's pick-list field five, as {@link FieldOneContent}. */
public class FieldFiveContent extends FieldOneContent {
}
