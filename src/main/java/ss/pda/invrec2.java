package ss.pda;

// Nothing in this source uses invrec2 beyond the field type: every module declares
// "public invrec2 _invrec2 = null;" and never assigns or reads it.
public class invrec2 {
}
