/*
 * Eleven machine states; reordering them changes each constant's ordinal.
 */
package com.lanvirix.pooja_forge.utils.enums;

public enum StatusType {
	RUNNING,
	BREAKDOWN,
	TOOL_CHANGE,
	NO_TOOL,
	NO_RAW_MATERIAL,
	NO_OPERATOR,
	JOB_CHANGE,
	SETTING,
	ENDED,
	STOPPED,
	NA
}
