package gui.WorkerTasks;

/**
 * Diese Klasse verwaltet einen Lösungsalgorithmus in einem Task.
 */
public interface TaskInterface {
	
	/**
	 * Bricht den automatischen Lösungsversuch ab.
	 */
	public void cancel(boolean error);
	
	/**
	 * Startet den Vorgang.
	 */
	public void startSolving();
	
	/**
	 * Gibt den aktuellen Status des Solvers zurück.
	 * 
	 * @return der Status
	 */
	public String getStatus();
	
	/**
	 * Prüft ob der Solver ausgeführt werden kann.
	 * 
	 * @return ob der Solver ausgeführt werden kann
	 */
	public boolean canSolve();
	
	/**
	 * Erstellt eine Arbeitskopie des Spielfeldes für den Lösungsalgorithmus.
	 */
	public void initSpielfeld();
	
	/**
	 * Initialisiert den Lösungsalgorithmus.
	 */
	public void initSolver();
	
	/**
	 * Räumt alle temporären Hilfsmittel und Objekte auf, die für den Lösungsvorgang verwendet wurden.
	 */
	public void cleanTemps();
}
