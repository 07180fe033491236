/* Stand-in for the native game library (libgame.so) that Amoebattle_new loads; it holds no game. */
int game_stub;
