package ss.pda;

// Nothing in this source uses lercodebar beyond the field type: every module declares
// "public lercodebar _lercodebar = null;" and never assigns or reads it.
public class lercodebar {
}
