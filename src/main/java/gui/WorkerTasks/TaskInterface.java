package gui.WorkerTasks;

/**
 * Diese Klasse verwaltet einen L嶫ungsalgorithmus in einem Task.
 */
public interface TaskInterface {
	
	/**
	 * Bricht den automatischen L嶫ungsversuch ab.
	 */
	public void cancel(boolean error);
	
	/**
	 * Startet den Vorgang.
	 */
	public void startSolving();
	
	/**
	 * Gibt den aktuellen Status des Solvers zur黖k.
	 * 
	 * @return der Status
	 */
	public String getStatus();
	
	/**
	 * Pr黤ft ob der Solver ausgef黨rt werden kann.
	 * 
	 * @return ob der Solver ausgef黨rt werden kann
	 */
	public boolean canSolve();
	
	/**
	 * Erstellt eine Arbeitskopie des Spielfeldes f黵 den L嶫ungsalgorithmus.
	 */
	public void initSpielfeld();
	
	/**
	 * Initialisiert den L嶫ungsalgorithmus.
	 */
	public void initSolver();
	
	/**
	 * R鋟nt alle tempor鋖en Hilfsmittel und Objekte auf, die f黵 den L嶫ungsvorgang verwendet wurden.
	 */
	public void cleanTemps();
}
