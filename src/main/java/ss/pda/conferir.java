package ss.pda;

// Nothing in this source uses conferir beyond the field type: every module declares
// "public conferir _conferir = null;" and never assigns or reads it.
public class conferir {
}
