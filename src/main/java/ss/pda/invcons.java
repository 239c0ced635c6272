package ss.pda;

// Nothing in this source uses invcons beyond the field type: every module declares
// "public invcons _invcons = null;" and never assigns or reads it.
public class invcons {
}
