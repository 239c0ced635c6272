package ss.pda;

// Nothing in this source uses invrec1 beyond the field type: every module declares
// "public invrec1 _invrec1 = null;" and never assigns or reads it.
public class invrec1 {
}
