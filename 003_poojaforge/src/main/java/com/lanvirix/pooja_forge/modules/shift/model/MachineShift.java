/*
 * Declares an empty class with no fields, methods or persistence mapping.
 */
package com.lanvirix.pooja_forge.modules.shift.model;

public class MachineShift {


}
